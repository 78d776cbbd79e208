// Realm stand-in: names a realm file under the app's files directory (Realm.init must run first).
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File file;

    private RealmConfiguration(Builder builder) {
        this.file = new File(builder.directory, builder.fileName);
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {
        private final File directory;
        private String fileName = "default.realm";
        /**
         * The schema version and migration stay in the builder and never reach the configuration,
         * so opening a file runs no migration; Realm compares the stored version and runs the
         * migration or throws RealmMigrationNeededException.
         */
        private long schemaVersion = 0;
        private RealmMigration migration;

        public Builder() {
            this.directory = Realm.getApplicationContext().getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
