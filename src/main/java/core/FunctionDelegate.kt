package core

/**
 * The supertype of the functiontypes.FunctionN interfaces, whose result type is R.
 */
public interface FunctionDelegate<out R>
