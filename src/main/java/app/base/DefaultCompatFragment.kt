/*
 * Adds no members and only passes both constructors to BaseCompatFragment.
 */
package app.base

public abstract class DefaultCompatFragment : BaseCompatFragment {

    public constructor() : super()

    public constructor(contentLayoutId: Int) : super(contentLayoutId)
}
