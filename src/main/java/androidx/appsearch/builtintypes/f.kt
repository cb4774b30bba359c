/*
 * Two static helpers: append a character to a builder and return its text, null-checked under the
 * given name, and add one document property to a schema builder before building the schema.
 */
package androidx.appsearch.builtintypes

import androidx.appsearch.app.AppSearchSchema

import kotlin.jvm.internal.Intrinsics

object f {
    @JvmStatic
    fun b(sb: StringBuilder, c: Char, str: String?): String {
        // The caller's builder is changed in place and keeps the appended character.
        sb.append(c)
        val result = sb.toString()
        Intrinsics.checkNotNullExpressionValue(result, str)
        return result
    }

    @JvmStatic
    fun a(propertyName: String, schemaType: String, cardinality: Int, shouldIndexNestedProperties: Boolean, builder: AppSearchSchema.Builder): AppSearchSchema {
        // The property stays added to the caller's builder, since the same builder is then built.
        return builder.addProperty(AppSearchSchema.DocumentPropertyConfig.Builder(propertyName, schemaType).setCardinality(cardinality).setShouldIndexNestedProperties(shouldIndexNestedProperties).build()).build()
    }
}
