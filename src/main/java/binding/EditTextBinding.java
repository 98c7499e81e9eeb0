/*
 * Binds a text field to the title LiveData of a PlayerPresenter in both directions. setTextState
 * and title changes reported through O set bits in mDirtyFlags. F takes and clears those bits
 * under the lock and pushes the title into the field; on a full rebind it also installs the
 * done-button and text-watcher listeners. androidTextAttrChanged writes the user's edits back into
 * the same LiveData.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import app.adapters.BindingAdapters;

import au.com.quavovan.R;

import app.kotlin.j_2;

import com.renvolia.framework.mvvvm.view.AIMEditText;
import com.renvolia.framework.mvvvm.view.DoneListenerAdapter;

import handler.TextActionHandler;

import app.player.PlayerPresenter;

public final class EditTextBinding extends TextInputBinding implements TextActionHandler.TextActionListener {


  /**
   * Bits: 0x1 means the title changed, 0x2 the presenter was replaced, and 0x4 a full rebind was
   * asked for by K; zero means nothing is pending.
   */
  public long mDirtyFlags = -1;


  public final AIMEditText searchEdittext;


  public final TextActionHandler mCallback1;


  public EditTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 2, null, null));
  }

  // the views are mapped once, before the base constructor runs
  private EditTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    ((LinearLayout) bindings[0]).setTag(null);
    this.searchEdittext = (AIMEditText) bindings[1];
    this.searchEdittext.setTag(null);
    root.setTag(R.id.dataBinding, this);
    mCallback1 = new TextActionHandler(this);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
      // Assigns rather than ORs, so any pending bits are replaced by the full-rebind bit, which
      // both the 0x7 and 0x4 masks in F match.
      mDirtyFlags = 4;
    }
    Q();
  }


  @Override
  public final boolean J() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final boolean O(int localFieldId, int fieldId, Object object) {
    // Only local field 0, the title LiveData, is tracked; any other id reports no change.
    switch (localFieldId) {
      case 0: {
        return onChangeTextStateTitle((MutableLiveData<String>) object, fieldId);
      }
    }
    return false;
  }


  private boolean onChangeTextStateTitle(MutableLiveData<String> TextStateTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }


  @Override
  public final void F() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing in one locked step keeps a change flagged later in this pass pending
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlayerPresenter textState = mTextState;
    String textStateTitleGetValue = null;
    MutableLiveData<java.lang.String> textStateTitle = null;

    // Any of the three bits makes the title be read again; after setTextState alone the flags are
    // 0x2, and 0x2 & 0x7 is nonzero, so the text refreshes.
    if ((dirtyFlags & 0x7L) != 0) {

        // read textState.title
        if (textState != null) {
          textStateTitle = textState.title;
        }
        V(0, textStateTitle);


        // read textState.title.getValue()
        textStateTitleGetValue = textStateTitle != null ? textStateTitle.getValue() : null;
    }
    if ((dirtyFlags & 0x7L) != 0) {

      BindingAdapters.setText(this.searchEdittext, textStateTitleGetValue);
    }
    // Only a full rebind reaches here: with flags 0x2, 0x2 & 0x4 is zero, and the listeners are
    // left as they are.
    if ((dirtyFlags & 0x4L) != 0) {

      j_2.f(this.searchEdittext, "<this>");
      if (mCallback1 == null) {
        this.searchEdittext.setOnEditorActionListener(null);
      } else {
        this.searchEdittext.setOnDoneButtonListener(new DoneListenerAdapter(mCallback1));
      }
      BindingAdapters.setTextWatcher(this.searchEdittext, null, androidTextAttrChanged);
    }
  }
  /**
   * Field initializers run right after the super call, so this listener exists before the
   * constructor body reaches K.
   */
  public final androidx.databinding.f_2 androidTextAttrChanged = new androidx.databinding.f_2() {
    @Override
    public void a() {
      // Inverse of: BindingAdapters.getText(searchEdittext)
      //         is: textState.title = newValue
      String newValue = BindingAdapters.getText(searchEdittext);
      // read textState.title
      boolean textStateBoolean = false;
      // read textState.title
      MutableLiveData<java.lang.String> textStateTitle = null;
      // read textState
      PlayerPresenter textState = mTextState;


      textStateBoolean = (textState) != (null);
      // The edit is written back only when both the presenter and its title LiveData are non-null;
      // otherwise it is dropped.
      if (textStateBoolean) {




          // read textState.title
          textStateTitle = textState.title;


          textStateBoolean = (textStateTitle) != (null);
      }
      if (textStateBoolean) {

        // textState.title = newValue
        if (textStateTitle != null) {
            textStateTitle.setValue(newValue);
        }
      }
    }
  };


  @Override
  public final void setTextState(PlayerPresenter TextState) {
    this.mTextState = TextState;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    o(20);
    Q();
  }
}
