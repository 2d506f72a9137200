/*
 * A closed set of group states, each subclass carrying its own payload: none for Idle and Reset, a
 * position, a nullable label, a user list with a count, an integer code, or an offset. A when
 * expression over GroupState can cover every case without an else branch.
 */
package app.zalviza;

import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.ArrayList;

@ExcludeGenerated
sealed class GroupState {
    @ExcludeGenerated
    object Idle : GroupState()

    @ExcludeGenerated
    object Reset : GroupState()

    @ExcludeGenerated
    class Index(val index: Int) : GroupState()

    @ExcludeGenerated
    class Label(val label: String?) : GroupState()

    /**
     * Will contain group user list and current user count
     */
    @ExcludeGenerated
    class UserList(val users: ArrayList<SpotUser>, val count: Int) : GroupState()

    @ExcludeGenerated
    class Code(val code: Int) : GroupState()

    /**
     * Will contain group offset
     */
    @ExcludeGenerated
    class Offset(val offset: Int) : GroupState()
}
