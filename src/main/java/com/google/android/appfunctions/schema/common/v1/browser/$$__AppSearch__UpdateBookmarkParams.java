/*
 * Converts UpdateBookmarkParams to and from AppSearch GenericDocuments holding a bookmarkId string
 * and two optional nested documents, name as a SetStringField and url as a SetUriField.
 * getDependencyDocumentClasses names both nested classes, and getSchema nests its property calls
 * around one builder. The two conversion methods copy namespace, id and the three fields, and skip
 * any field that is absent.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.annotation.NonNull;
import androidx.appsearch.app.AppSearchSchema;
import androidx.appsearch.app.DocumentClassFactory;
import androidx.appsearch.app.DocumentClassMappingContext;
import androidx.appsearch.app.GenericDocument;
import androidx.appsearch.builtintypes.c;
import androidx.appsearch.builtintypes.d;
import androidx.appsearch.builtintypes.f;
import androidx.appsearch.exceptions.AppSearchException;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateBookmarkParams implements DocumentClassFactory<UpdateBookmarkParams> {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams";



  @Override
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() {
    // A new list is built on each call, holding SetStringField and then SetUriField, the types of
    // the name and url properties.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(
        com.google.android.appfunctions.schema.common.v1.types.SetStringField.class);
    dependencies.add(
        com.google.android.appfunctions.schema.common.v1.types.SetUriField.class);
    return dependencies;
  }

  @Override
  @NonNull
  public AppSearchSchema getSchema() {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);

    builder.addProperty(d.g("bookmarkId", 3, 0, 0, 0));
    // Java evaluates the inner c.a call first, with the builder already holding bookmarkId, and
    // passes its result as the last argument of f.a, so name is handled before url.
    return f.a("url",
        "com.google.android.appfunctions.schema.common.v1.types.SetUriField",
        2, false,
        c.a("name",
            "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
            2, false, builder));
  }

  @Override
  @NonNull
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  @NonNull
  public UpdateBookmarkParams fromGenericDocument(@NonNull GenericDocument genericDoc,
      @NonNull DocumentClassMappingContext documentClassMappingContext)
      throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String bookmarkId = null;
    String[] bookmarkIdArray = genericDoc.getPropertyStringArray("bookmarkId");
    // Only the first string is used; an absent or empty array leaves bookmarkId null.
    if (bookmarkIdArray != null && bookmarkIdArray.length != 0) {
      bookmarkId = bookmarkIdArray[0];
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringField name = null;
    GenericDocument nameGenericDocumentVal = genericDoc.getPropertyDocument("name");
    // Nested documents are converted with the caller's mapping context, and a missing name or url
    // property leaves that field null.
    if (nameGenericDocumentVal != null) {
      name = nameGenericDocumentVal.toDocumentClass(
          com.google.android.appfunctions.schema.common.v1.types.SetStringField.class, documentClassMappingContext);
    }
    com.google.android.appfunctions.schema.common.v1.types.SetUriField url = null;
    GenericDocument urlGenericDocumentVal = genericDoc.getPropertyDocument("url");
    if (urlGenericDocumentVal != null) {
      url = urlGenericDocumentVal.toDocumentClass(
          com.google.android.appfunctions.schema.common.v1.types.SetUriField.class, documentClassMappingContext);
    }

    return new UpdateBookmarkParams(
        namespace,
        id,
        bookmarkId, name, url);
  }

  @Override
  @NonNull
  public GenericDocument toGenericDocument(@NonNull UpdateBookmarkParams dataClass)
      throws AppSearchException {
    // Namespace and id are copied unchanged, and SCHEMA_NAME marks the document with this
    // factory's schema type.
    GenericDocument.Builder<?> builder = new GenericDocument.Builder<>(
        dataClass.getNamespace(),
        dataClass.getId(),
        SCHEMA_NAME);
    String bookmarkId = dataClass.getBookmarkId();
    if (bookmarkId != null) {
      builder.setPropertyString("bookmarkId", bookmarkId);
    }
    com.google.android.appfunctions.schema.common.v1.types.SetStringField name = dataClass.getName();
    // Each non-null nested value becomes its own GenericDocument before being attached, and a null
    // one is omitted, which fromGenericDocument reads back as null.
    if (name != null) {
      GenericDocument nameGenericDocumentVal = GenericDocument.fromDocumentClass(name);
      builder.setPropertyDocument("name", nameGenericDocumentVal);
    }
    com.google.android.appfunctions.schema.common.v1.types.SetUriField url = dataClass.getUrl();
    if (url != null) {
      GenericDocument urlGenericDocumentVal = GenericDocument.fromDocumentClass(url);
      builder.setPropertyDocument("url", urlGenericDocumentVal);
    }

    return builder.build();
  }
}
