/*
 * Change states an entity can carry.
 */
package ff.models

enum class EntityState {
    UNCHANGED, CREATED, EDITED, DELETED
}
