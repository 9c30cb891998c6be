package ff.models

/**
 * Only carried in GroupEditModel's payment sets; no screen edits payments.
 */
class Payment(var id: Int = 0)
