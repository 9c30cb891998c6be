/*
 * Holds registration form fields and hashes them, joined in declaration order, as this entity's
 * hash.
 */
package ff.models

data class UbysysRegisterModel(
	var email: String = "",
	var password: String = "",
	var passwordConf: String = "",
	var firstname: String = "",
	var lastname: String = ""
) : Entity() {
	/**
	 * The fields are appended with no separator, so "ab"+"c" and "a"+"bc" give the same input.
	 */
	override fun getEntityHash(): ByteArray =
		ubysysHash(StringBuilder().append(email, password, passwordConf, firstname, lastname), false)
}
