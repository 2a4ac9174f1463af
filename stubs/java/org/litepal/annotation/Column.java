// Stand-in for LitePal 1.x (org.litepal): not served by Maven Central; implements only the members this app calls.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column options of a persisted field of a {@link org.litepal.crud.DataSupport} subclass. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** false adds NOT NULL to the column. */
    boolean nullable() default true;

    /** true keeps the field out of the table. */
    boolean ignore() default false;
}
