package com.google.android.appfunctions

import androidx.appsearch.annotation.Document
import java.util.Objects

/**
 * AppSearch document holding the metadata for a data type.
 */
@Document
class AppFunctionDataTypeMetadata(
    @Document.Id
    val id: String,
    /** The namespace of the document. */
    @Document.Namespace
    val namespace: String,
    /** The data type. */
    @Document.LongProperty
    val dataType: Int,
    /** Whether this data type is a list. */
    @Document.BooleanProperty
    val isList: Boolean,
    /** Whether this data type is nullable. */
    @Document.BooleanProperty
    val isNullable: Boolean,
    /** The referenced document type; null when none is set. */
    @Document.StringProperty
    val documentType: String? = null,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppFunctionDataTypeMetadata) return false

    // Compares every stored property, including the document id and namespace, so two copies of
    // the same metadata under different ids are unequal.
    return namespace == other.namespace &&
        id == other.id &&
        dataType == other.dataType &&
        documentType == other.documentType &&
        isList == other.isList &&
        isNullable == other.isNullable
  }

  /**
   * Uses the same six fields as equals, so instances that are equal always hash alike. A null
   * documentType is allowed and hashes as null.
   */
  override fun hashCode(): Int =
      Objects.hash(namespace, id, dataType, documentType, isList, isNullable)

  /**
   * Lists all six properties, with a null documentType printed as "null".
   */
  override fun toString(): String =
      "AppFunctionDataTypeMetadata(" +
          "namespace=$namespace, " +
          "id=$id, " +
          "dataType=$dataType, " +
          "documentType=$documentType, " +
          "isList=$isList, " +
          "isNullable=$isNullable)"
}
