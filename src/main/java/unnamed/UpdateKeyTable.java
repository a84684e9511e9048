/*
 * Index constants only: the title group begins at 0 and the version group at 2, so two keys come
 * before the version group.
 */
package unnamed;

/**
 * Where each group of UpdateConfig's keys starts in their order (title, body, version, url, ...).
 */
final class UpdateKeyTable {
    static final class Section {
        static final class TitleGroup {
            static final int start = 0;
        }

        static final class VersionGroup {
            static final int start = 2;
        }
    }
}
