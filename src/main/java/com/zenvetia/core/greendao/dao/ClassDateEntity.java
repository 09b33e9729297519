package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "CLASS_DATE_ENTITY". A day that has a class, as the schedule calendar marks it.
 */
public class ClassDateEntity {

    private Long id;
    private java.util.Date classDate;

    public ClassDateEntity() {
    }

    public ClassDateEntity(Long id, java.util.Date classDate) {
        this.id = id;
        this.classDate = classDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getClassDate() {
        return classDate;
    }

    public void setClassDate(java.util.Date classDate) {
        this.classDate = classDate;
    }

}
