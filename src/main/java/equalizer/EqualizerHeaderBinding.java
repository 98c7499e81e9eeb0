/*
 * Abstract base for an equalizer header. It keeps the container, the vertical seek bar, the value
 * text view and the vertical label view, plus two strings that subclasses push into the text
 * views.
 */
package equalizer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.lukelorusso.verticalseekbar.VerticalSeekBar;
import com.renvolia.framework.mvvvm.view.AIMVerticalTextView;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class EqualizerHeaderBinding extends app.databinding.MinifiedViewDataBinding {


  // fields
  protected String mVerticalLabelText;
  public String getVerticalLabelText() { return mVerticalLabelText; }
  protected String mValueText;
  /**
   * getDbLabel and setDbLabel read and write the value text shown in valueView.
   */
  public String getDbLabel() { return mValueText; }


  // views
  public final LinearLayout containerLayout;
  public final VerticalSeekBar volumeSeekBar;
  public final AimTextView valueView;
  public final AIMVerticalTextView verticalLabelView;


  public EqualizerHeaderBinding(
      Object _bindingComponent,
      View _root,
      LinearLayout containerLayout,
      VerticalSeekBar volumeSeekBar,
      AimTextView valueView,
      AIMVerticalTextView verticalLabelView) {
    super(0, _root, _bindingComponent);
    this.containerLayout = containerLayout;
    this.volumeSeekBar = volumeSeekBar;
    this.valueView = valueView;
    this.verticalLabelView = verticalLabelView;
  }


  /**
   * Implementations store the text, flag it dirty and show it on the next pass.
   */
  public abstract void setDbLabel(String valueText);

  public abstract void setVerticalLabelText(String verticalLabelText);

}
