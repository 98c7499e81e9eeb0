/*
 * Signs a user in with a stored profile, opens the edit-profile screen from More, and checks two
 * paths through it. Editing the first name and saving writes the new name to the user's record and
 * finishes the screen. Opening the year-of-birth picker and dismissing it without a choice leaves
 * the view model's year at the saved value. Both tests reach the screen through openEditProfile,
 * which builds EditProfileActivity from the intent Home started.
 */
package au.com.quavovan

import android.Manifest
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ProfileEditBinding
import app.login.ui.SetNameFragment
import app.login.ui.YearOfBirthFragment
import app.login.ui.YearPickerSheet
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.activity.more.EditProfileActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class EditProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun server() {
            AppHost.startServer()
            // Each activity gets its own context, tied to its display, as the system gives it (the screen reads the display).
            System.setProperty("robolectric.createActivityContexts", "true")
        }
    }

    @Test
    fun editedNameIsSavedToTheUserRecord() {
        // The returned uid is used later to read this user's record.
        val uid = AppHost.signIn("ann@example.com", RadioAppUser(firstName = "Ann", lastName = "Lee", postcode = "6000", yearOfBirth = "1980", newsletter = false))
        val edit = openEditProfile()
        val name = edit.supportFragmentManager.fragments.filterIsInstance<SetNameFragment>().single()
        name.binding.firstNameInput.setText("Anna")
        // Runs the work posted by the text change before the save button's state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The content root holds the data-bound profile layout, and its binding gives the confirm
        // and close buttons.
        val save = DataBindingUtil.findBinding<ProfileEditBinding>(edit.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!.confirmButton
        assertTrue(save.isShown && save.isEnabled)
        save.performClick()
        assertEquals("Anna", AppHost.userRecord(uid).child("firstName").value)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun cancellingTheYearPickerKeepsTheSavedYear() {
        AppHost.signIn("yan@example.com", RadioAppUser(firstName = "Yan", lastName = "Lee", postcode = "6000", yearOfBirth = "1980", newsletter = false))
        val edit = openEditProfile()
        val year = edit.supportFragmentManager.fragments.filterIsInstance<YearOfBirthFragment>().single()
        AppHost.edits(year.requireView()).single().performClick() // opens the year picker
        shadowOf(Looper.getMainLooper()).idle()
        (year.childFragmentManager.findFragmentByTag("YOB_FRAGMENT") as YearPickerSheet).dismiss() // closed without choosing
        shadowOf(Looper.getMainLooper()).idle()
        // The year is still 1980, the value given at sign-in.
        assertEquals("1980", year.viewModel.yearOfBirth.value)
        DataBindingUtil.findBinding<ProfileEditBinding>(edit.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!.closeButton.performClick()
        FirebaseAuth.getInstance().signOut() // the other tests start signed out
    }

    /** From the signed-in start, More's edit-profile row opens the edit screen. */
    private fun openEditProfile(): EditProfileActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = AppHost.launch() as HomeActivity
        AppHost.moreRows(home).settingsOption2.performClick() // the edit-profile row
        // Robolectric records started activities instead of launching them, so the edit screen is
        // built from the intent Home recorded and then set up.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return edit
    }
}
