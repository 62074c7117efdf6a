package com.melraren.audiomeditaion.activity.unlock;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.activity.base.BaseActivity;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;
import com.melraren.audiomeditaion.views.RegularText;

/**
 * The container activity for unlock session
 * This Activity acts as a container. In the
 * onCreate we load the fragment which is
 * UnlockSession
 */
public class UnlockActivity extends BaseActivity {

  /**
   * This runs again on every recreation, so a new UnlockSession replaces any restored one and the
   * questions start over.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.unlock_view);

    /**
     * We load the background image
     * and then the Master Fragment UnlockSession
     */

    // back
    ImageLoaderWrapper.getInstance()
        .loadSimpleDraw(R.drawable.image_back, findViewById(R.id.unlock_view_back));

    replaceFragment(new UnlockSession());
  }

  /**
   * This overloads Activity.setTitle for String arguments. It writes into the unlock_title view,
   * not the window title.
   */
  public void setTitle(final String title) {
    ((RegularText) findViewById(R.id.unlock_title)).setText(title);
  }

  /**
   * Replaces the content of the container with the given fragment
   *
   * @param fragment the fragment to show
   * @throws IllegalStateException
   */
  private void replaceFragment(Fragment fragment) throws IllegalStateException {
    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

    trans.replace(R.id.container, fragment);

    // Unlike commit, this does not throw after the state is saved, but the change can then be lost
    // when the activity is restored.
    trans.commitAllowingStateLoss();
  }
}
