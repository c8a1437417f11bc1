package questionsteps;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A question step of the payment registration (com.cytadex.payment.registration.steps.question.QuestionInstructions).
 * Its buttons (com.cytadex.payment.contacts.DispatchingClickListener's last kind) submit the answer. No class in the
 * first commit: written from that caller, with only the member it calls.
 */
public class QuestionFragment extends Fragment {

    /** The fragment result key under which an answer is handed to the step's host. */
    public static final String ANSWER_KEY = "questionAnswer";

    /** Hands the question's id and the pressed button's id to the host as this step's result. */
    public void submitAnswer(String questionId, String buttonId) {
        Bundle result = new Bundle();
        result.putString("questionId", questionId);
        result.putString("buttonId", buttonId);
        getParentFragmentManager().setFragmentResult(ANSWER_KEY, result);
    }
}
