package com.pax.spos.db.model;

/**
 * One findByPropety condition: the connector placed before the column ("AND", "OR") and the value
 * bound to it.
 */
public class SelectArgsEntity {

    private String condition;

    private Object value;

    public SelectArgsEntity(String condition, Object value) {
        this.condition = condition;
        this.value = value;
    }

    public String getCondition() {
        return condition;
    }

    public Object getValue() {
        return value;
    }
}
