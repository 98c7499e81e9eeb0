/*
 * Lists the selectable genders with display strings resolved once when the enum class initializes,
 * and converts an index or an exact string into a gender.
 */
package au.com.quavovan.model.login

import au.com.quavovan.R
import au.com.quavovan.model.strings.StringRepo

enum class Gender (resId: Int) {
    MALE(R.string.gender_male),
    FEMALE(R.string.gender_female),
    NON_BINARY(R.string.gender_non_binary);

    val genderString = StringRepo.get(resId)

    companion object {
        fun getGenderFromIndex(index: Int): String {
            // An index outside 0 to 2 throws from the array access; index 1 gives the FEMALE
            // string.
            return values()[index].genderString
        }

        // The match is exact and case-sensitive; no match returns null.
        fun getGenderFromString(genderString: String): Gender? {
            for (gender in Gender.values()) {
                if (genderString == gender.genderString) {
                    return gender
                }
            }
            return null
        }
    }
}
