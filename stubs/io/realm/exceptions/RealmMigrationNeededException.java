// Realm stand-in: thrown when a realm file's schema does not match the classes.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String detailMessage) {
        super(detailMessage);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
