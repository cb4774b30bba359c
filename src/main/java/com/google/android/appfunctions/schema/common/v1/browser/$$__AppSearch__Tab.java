/*
 * Maps Tab objects to and from AppSearch GenericDocuments under one fixed schema name, with a
 * title string and a nested Uri document. getDependencyDocumentClasses names the nested Uri class,
 * getSchema declares both properties, and fromGenericDocument and toGenericDocument copy
 * namespace, id, title and url in opposite directions.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.annotation.NonNull;
import androidx.appsearch.app.AppSearchSchema;
import androidx.appsearch.app.DocumentClassFactory;
import androidx.appsearch.app.DocumentClassMappingContext;
import androidx.appsearch.app.GenericDocument;
import androidx.appsearch.builtintypes.d;
import androidx.appsearch.builtintypes.e;
import androidx.appsearch.builtintypes.f;
import androidx.appsearch.exceptions.AppSearchException;

import java.util.List;

public final class $$__AppSearch__Tab implements DocumentClassFactory<Tab> {
  /**
   * Used both as the schema type of every document built here and as the value of getSchemaName,
   * so the two cannot drift apart.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.browser.Tab";



  @Override
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() {
    return e.b(
        com.google.android.appfunctions.schema.common.v1.types.Uri.class);
  }

  @Override
  @NonNull
  public AppSearchSchema getSchema() {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);

    builder.addProperty(d.g("title", 3, 0, 0, 0));
    // The nested url property refers to the Uri type by its full string name rather than by its
    // class.
    return f.a("url",
        "com.google.android.appfunctions.schema.common.v1.types.Uri",
        3, false, builder);
  }

  @Override
  @NonNull
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  @NonNull
  public Tab fromGenericDocument(@NonNull GenericDocument genericDoc,
      @NonNull DocumentClassMappingContext documentClassMappingContext)
      throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String title = null;
    String[] titleArray = genericDoc.getPropertyStringArray("title");
    // Only the first value is kept, so ["A", "B"] gives "A"; a missing or empty array leaves title
    // null.
    if (titleArray != null && titleArray.length != 0) {
      title = titleArray[0];
    }
    com.google.android.appfunctions.schema.common.v1.types.Uri url = null;
    GenericDocument urlGenericDocumentVal = genericDoc.getPropertyDocument("url");
    // A document with no url property yields a Tab whose url is null instead of failing.
    if (urlGenericDocumentVal != null) {
      url = urlGenericDocumentVal.toDocumentClass(
          com.google.android.appfunctions.schema.common.v1.types.Uri.class, documentClassMappingContext);
    }

    return new Tab(
        namespace,
        id,
        title, url);
  }

  @Override
  @NonNull
  public GenericDocument toGenericDocument(@NonNull Tab dataClass) throws AppSearchException {
    GenericDocument.Builder<?> builder = new GenericDocument.Builder<>(
        dataClass.getNamespace(),
        dataClass.getId(),
        SCHEMA_NAME);
    String title = dataClass.getTitle();
    // Null fields are left out rather than written, so a round trip reads them back as null.
    if (title != null) {
      builder.setPropertyString("title", title);
    }
    com.google.android.appfunctions.schema.common.v1.types.Uri url = dataClass.getUrl();
    if (url != null) {
      GenericDocument urlGenericDocumentVal = GenericDocument.fromDocumentClass(url);
      builder.setPropertyDocument("url", urlGenericDocumentVal);
    }

    return builder.build();
  }
}
