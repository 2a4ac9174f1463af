// Stand-in for LitePal 1.x (org.litepal): not served by Maven Central; implements only the members this app calls.
package org.litepal.crud;

import java.util.List;

/** A query built with {@link DataSupport#where(String...)}. */
public class ClusterQuery {

    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Sort order such as "time desc" (column names with optional asc/desc, comma-separated). */
    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T extends DataSupport> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order);
    }
}
