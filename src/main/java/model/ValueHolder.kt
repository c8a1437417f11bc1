package model

/** A value handed on inside a holder; callers read it back through [value]. */
class ValueHolder<T>(@JvmField val value: T)
