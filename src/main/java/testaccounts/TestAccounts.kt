/*
 * Supplies fixed test accounts: one email address and a null note.
 */
package testaccounts

open class TestAccounts {
    val note: String? = null
    val emails: Array<String>

    constructor() {
        emails = arrayOf("qa.tester@mail.example")
    }

}
