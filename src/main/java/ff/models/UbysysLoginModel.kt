package ff.models

data class UbysysLoginModel(var email: String = "", var password: String = ""): Entity() {
    /**
     * Email and password are joined without a separator, then hashed on every read.
     */
    override val entityHash get() = ubysysHash(StringBuilder().append(email, password), false)
}
