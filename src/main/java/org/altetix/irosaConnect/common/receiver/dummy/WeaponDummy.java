/*
 * Abstract serializable base for equipment shot at a target box; it holds an id and a name, and
 * printing, equality and hashing all use the name alone.
 */
package org.altetix.irosaConnect.common.receiver.dummy;

import java.io.Serializable;

/**
 * <p/>
 * stellt ein Sportgerät (Waffe) dar, mit dem auf eine Zielbox geschossen wird.
 */
public abstract class WeaponDummy implements Serializable {

    private long id;
    private String name;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected WeaponDummy() {
    }

    public WeaponDummy(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public long getId() {
        return id;
    }

    private void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * Compares by name only, so dummies of any subclass with equal names are equal whatever their
     * ids; an argument whose name is null throws NullPointerException.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeaponDummy)) {
            return false;
        }
        return ((WeaponDummy) o).getName().equals(getName());
    }

    /**
     * Hashes the name to match equals; a null name throws.
     */
    public int hashCode() {
        return getName().hashCode();
    }
}
