/* Stand-in for the androidx.databinding runtime (not served by Maven Central): marks a binding adapter method. */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
