package app.payment.history

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import util.Resource

/** Publishes a task's outcome to [result]: its value when it succeeded, else its error. */
class ResourceCompleteListener<T>(private val result: MutableLiveData<Resource<T>>) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        result.value = if (task.isSuccessful) Resource<T>(task.result) else Resource(task.exception ?: IllegalStateException("cancelled"))
    }
}
