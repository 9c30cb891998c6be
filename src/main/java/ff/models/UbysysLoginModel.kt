/*
 * Holds editable login credentials and derives the entity hash from them.
 */
package ff.models

data class UbysysLoginModel(var email: String = "", var password: String = ""): Entity() {
    /**
     * Email and password are joined with no separator, so "ab"+"c" and "a"+"bc" give the same
     * input to ubysysHash.
     */
    override fun getEntityHash() = ubysysHash(StringBuilder().append(email, password), false)
}
