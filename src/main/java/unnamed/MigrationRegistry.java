/*
 * Holds a process-wide map from schema version numbers to the SchemaMigration for that version,
 * filled once in the constructor. The singleton sits in a nested holder class, so it is built on
 * the first getInstance call, and JVM class initialization makes that creation happen once across
 * threads.
 */
package unnamed;

import java.util.HashMap;

public class MigrationRegistry {

    public static class InstanceHolder {
        private static final MigrationRegistry INSTANCE = new MigrationRegistry();
    }

    public static MigrationRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HashMap<Integer, SchemaMigration> migrations;

    public MigrationRegistry() {
        migrations = new HashMap<>();
        registerMigrations();
    }

    /**
     * Versions 1, 3, 14, 16, 17 and 19 through 22 have no entry, so a get for any of them returns
     * null.
     */
    private void registerMigrations() {
        migrations.put(2, new MigrationGreenCourse());
        migrations.put(4, new MigrationCourseUnitMp4());
        migrations.put(5, new MigrationCourseTables());
        migrations.put(6, new MigrationChuGuoTables());
        migrations.put(7, new MigrationCourseDownloadTables());
        migrations.put(8, new MigrationCourseMarkTable());
        migrations.put(9, new MigrationGeneralCourseTables());
        migrations.put(10, new MigrationAddIsSupport());
        migrations.put(11, new MigrationAddVideoIdHlsType());
        migrations.put(12, new MigrationGeneralCourse());
        migrations.put(13, new MigrationAdmissionTest());
        migrations.put(15, new GeneralNodeSelectOptionMigration());
        migrations.put(18, new AddColumnsMigration());
        migrations.put(23, new LiveParamsMigration());
        migrations.put(24, new LiveBeanMigration());
    }

    /**
     * Returns the map itself, so a caller that adds or removes entries changes the shared
     * registry.
     */
    public HashMap<Integer, SchemaMigration> getMigrations() {
        return migrations;
    }
}
