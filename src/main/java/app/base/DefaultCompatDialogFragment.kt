/*
 * Adds no members and only passes both constructors to CompatDialogFragment.
 */
package app.base

public abstract class DefaultCompatDialogFragment : CompatDialogFragment {

    public constructor() : super()

    public constructor(contentLayoutId: Int) : super(contentLayoutId)
}
