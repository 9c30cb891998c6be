/*
 * Callable object that passes a chosen free room to the activity's roomSelected method, and also
 * reports that method's owner class, name and JVM signature for reflection.
 */
package ff.ubysys

import ff.models.FreeRoomInfo
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class RoomSelectedReference(activity: GuestSleepEditActivity) :
    FunctionReference(1, activity),
    ((FreeRoomInfo) -> Any?) {

    override fun invoke(p1: FreeRoomInfo) {
        (receiver as GuestSleepEditActivity).roomSelected(p1)
    }

    override fun getOwner(): KDeclarationContainer = GuestSleepEditActivity::class

    override val name: String get() = "roomSelected"

    override fun getSignature(): String = "roomSelected(Lff/models/FreeRoomInfo;)V"
}
