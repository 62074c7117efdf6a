package com.melraren.audiomeditaion.activity.unlock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.utils.WebRequest;
import com.melraren.audiomeditaion.views.RegularText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * The master Fragment of the Unlock Session
 */
public class UnlockSession extends Fragment implements View.OnClickListener {

  // continue
  private static final int FINISH_STATE = 3;

  // score
  private static final int SECOND_STATE = 1;

  // questions
  private static final int FIRST_STATE = 0;

  // review
  private static final int SUCCESS_STATE = 2;

  /**
   * The ids of the five option views
   */
  private static final int[] IDS = {
      R.id.unlock_1, R.id.unlock_2, R.id.unlock_3, R.id.unlock_4, R.id.unlock_5
  };

  private View mView;

  private List<RegularText> mOptions = new ArrayList<>();

  private RegularText mMessage;

  private RegularText mDone;

  /**
   * The state values also index messages, so unlock_messages needs an entry for each of 0 to 3.
   */
  private int mCurrentState = FIRST_STATE;

  /**
   * questions and stars each need at least five entries, one for each option view.
   */
  private String[] stars, messages, questions;

  private String firstAnswer;
  private int secondAnswer;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.unlock_queries, container, false);

    for (int i : IDS) {
      mOptions.add(mView.findViewById(i));
    }

    for (View view : mOptions) {
      view.setOnClickListener(this);
    }

    mMessage = mView.findViewById(R.id.unlock_message);

    mDone = mView.findViewById(R.id.unlock_done);

    stars = getActivity().getResources().getStringArray(R.array.unlock_stars);

    messages = getActivity().getResources().getStringArray(R.array.unlock_messages);

    questions = getActivity().getResources().getStringArray(R.array.unlock_queries);

    // The questions are shuffled in place before the first fillQueries, so their order changes
    // each time the view is created.
    shuffleArray(questions);

    loadState(mCurrentState);

    // Setting a listener, even null, makes the root view clickable, so taps on empty areas stop
    // here and do not reach views below.
    mView.setOnClickListener(null);

    return mView;
  }

  /**
   * This is the only handler of the controller
   * We set all the views visibility and behaviour
   *
   * @param state the state to show
   */
  private void loadState(int state) {
    // This must be set before fillQueries runs, because fillQueries reads mCurrentState to decide
    // whether to apply the star text size.
    mCurrentState = state;

    // We set the tips to all states
    mMessage.setText(messages[mCurrentState]);

    switch (mCurrentState) {
      case FIRST_STATE:
        fillQueries(questions);

        ((UnlockActivity) getActivity()).setTitle(
            new Formatter().format(getString(R.string.unlock_title_format), 1).toString());

        break;
      case SECOND_STATE:
        ((UnlockActivity) getActivity()).setTitle(
            new Formatter().format(getString(R.string.unlock_title_format), 2).toString());

        fillQueries(stars);

        break;
      case SUCCESS_STATE: {
        // We here cancel all the interaction with the current panel
        hideViews();

        initFinishButton(mReview, getString(R.string.write_a_review));

        break;
      }
      case FINISH_STATE:
        // We here cancel all the interaction with the current panel
        hideViews();

        initFinishButton(mContinue, getString(R.string.continue_));

        break;
      default:
        ((UnlockActivity) getActivity()).setTitle(getString(R.string.unlock_title));

        break;
    }
  }

  /**
   * Shows the finish button panel, used by the
   * success and finish states
   *
   * @param onClickListener the click listener we assign
   * @param text the text of the button we write
   */
  private void initFinishButton(View.OnClickListener onClickListener, String text) {
    mView.findViewById(R.id.unlock_done_panel).setVisibility(View.VISIBLE);
    mDone.setOnClickListener(onClickListener);
    mDone.setText(text);
  }

  /**
   * We hide the views of the current panel
   * The reviewing and the continuous panel have
   * the same behaviour (hiding)
   * So they make use of this method they hide the
   * existing texts
   * The views are made invisible, not removed
   */
  private void hideViews() {
    // The options are already hidden when FINISH_STATE follows SUCCESS_STATE, so the loop is
    // skipped.
    if (mOptions.get(0).getVisibility() == View.INVISIBLE) {
      return;
    }

    for (int i = 0; i < mOptions.size(); i++) {
      mOptions.get(i).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Fill the option views with the questions
   * or with the stars of the score session
   *
   * @param arr the string array we fill the views with
   */
  private void fillQueries(String[] arr) {
    for (int i = 0; i < mOptions.size(); i++) {
      // arr must hold at least as many entries as there are option views, which is five here.
      mOptions.get(i).setText(arr[i]);

      // The star size is applied only in the score state. Question text keeps its layout size.
      if (mCurrentState == SECOND_STATE) {
        mOptions.get(i)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.unlock_stars_ts));
      }
    }
  }

  @Override public void onResume() {
    super.onResume();

    // Coming back from the review we show
    // the continue button
    if (mCurrentState == SUCCESS_STATE) {
      // onResume also runs on first display, while the state is still FIRST_STATE. Only a return
      // from the store page after a top score switches to Continue.
      loadState(FINISH_STATE);
    }
  }

  @Override public void onClick(View view) {
    // The questions and the score states share
    // the same callback here which is onClick
    switch (mCurrentState) {
      case FIRST_STATE:
        // Just get the value and send with the second answer
        firstAnswer = ((TextView) view).getText().toString();

        loadState(SECOND_STATE);

        break;
      // binarySearch below finds the id only while IDS is in ascending order. Index 0 gives 5 - 0
      // = 5 and index 4 gives 5 - 4 = 1.
      case SECOND_STATE:
        // The best score is on the first view
        // view ids from index 0 to 4
        // give the scores from 5 to 1
        secondAnswer = IDS.length - Arrays.binarySearch(IDS, view.getId());
        sendResults();

        // when the best score was clicked then the review
        // will be shown, otherwise continue
        Preference.setUnlockDone(true);

        // The unlock flag and the count are saved for every score, before the result panel is
        // chosen.
        Preference.saveCurrentCount(Preference.getCurrentCount() + 1);

        if (view.getId() == IDS[0]) {
          loadState(SUCCESS_STATE);
        } else {
          loadState(FINISH_STATE);
        }

        break;
      default:
        break;
    }
  }

  private void shuffleArray(String[] ar) {
    Random rnd = new Random();
    for (int i = ar.length - 1; i > 0; i--) {
      // nextInt(i + 1) draws from 0 to i inclusive, so an element may stay in place. For five
      // items the first draw is from 0 to 4.
      int index = rnd.nextInt(i + 1);

      String a = ar[index];

      ar[index] = ar[i];

      ar[i] = a;
    }
  }

  private void sendResults() {

    // The answer is picked by the text's position in unlock_queries, so unlock_queries_answer must
    // list its entries in the same order. The text must be present, because indexOf returns -1
    // otherwise and the array lookup throws.
    firstAnswer = getActivity().getResources()
        .getStringArray(R.array.unlock_queries_answer)[Arrays.asList(
        getActivity().getResources().getStringArray(R.array.unlock_queries))
        .indexOf(firstAnswer)];

    // Both listeners ignore the outcome, so a failed send is neither retried nor shown to the
    // user.
    new WebRequest(getActivity()).send(
        firstAnswer, secondAnswer, new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject response) {

          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {

          }
        });
  }

  /**
   * The Review finish button handler
   * We open the play store page of the App
   */
  View.OnClickListener mReview = new View.OnClickListener() {
    @Override public void onClick(View view) {
      openPlayStore();
    }
  };

  /**
   * The Continue finish button handler
   * We finish the UnlockActivity
   */
  View.OnClickListener mContinue = new View.OnClickListener() {
    @Override public void onClick(View view) {
      getActivity().finish();
    }
  };

  public void openPlayStore() {
    try {
      Intent market = new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id="
              + "com.example.app"));
      this.startActivity(market);
    } catch (ActivityNotFoundException e) {
      Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id="
              + "com.example.app"));
      startActivity(intent);
    }
  }
}
