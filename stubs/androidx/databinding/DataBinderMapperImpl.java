/*
 * Stand-in for the androidx.databinding runtime (not served by Maven Central): the application-wide
 * mapper that the data binding compiler would generate; it hands on to the app's mapper
 * (com.oplus.note.DataBinderMapperImpl) and, through it, to the modules' mappers.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.oplus.note.DataBinderMapperImpl");
    }
}
