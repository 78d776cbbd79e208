// Realm stand-in: the column types the generated proxy uses.
package io.realm;

/**
 * Only four of Realm's column types exist here.
 */
public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DATE
}
