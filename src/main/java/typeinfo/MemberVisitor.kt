/*
 * Declares a pluggable visitor over Kotlin metadata. Each element kind has one callback that
 * receives the container node, its ProtoBuf message and a shared VisitContext. Getters supply the
 * class, type, name, string, package and version requirement tables. Implementations are found
 * through ServiceLoader rather than passed in.
 */
package typeinfo

import java.util.ServiceLoader
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import nodes.ClassNode
import nodes.ConstructorNode
import nodes.EnumEntryNode
import nodes.FunctionNode
import nodes.PropertyNode
import nodes.TypeAliasNode
import nodes.TypeNode
import nodes.TypeParameterNode
import nodes.ValueParameterNode
import tables.ClassTable
import tables.NameResolver
import tables.PackageTable
import tables.StringTable
import tables.TypeTable
import tables.VersionRequirementTable
import visiting.VisitContext

interface MemberVisitor {
    /**
     * ServiceLoader.load(Class) uses the thread context class loader and finds providers listed
     * under META-INF/services. The list is empty when none exist, and Kotlin's default lazy builds
     * it once under a lock.
     */
    companion object {
        /**
         * Registered visitors, loaded on first access.
         */
        val implementations: List<MemberVisitor> by lazy { ServiceLoader.load<MemberVisitor>(MemberVisitor::class.java).toList() }
    }

    fun visitClass(container: ClassNode, proto: ProtoBuf.Class, context: VisitContext)

    fun visitFunction(container: FunctionNode, proto: ProtoBuf.Function, context: VisitContext)

    fun visitProperty(container: PropertyNode, proto: ProtoBuf.Property, context: VisitContext)

    fun visitTypeParameter(container: TypeParameterNode, proto: ProtoBuf.TypeParameter, context: VisitContext)

    fun visitConstructor(container: ConstructorNode, proto: ProtoBuf.Constructor, context: VisitContext)

    fun visitValueParameter(container: ValueParameterNode, proto: ProtoBuf.ValueParameter, context: VisitContext)

    fun visitTypeAlias(container: TypeAliasNode, proto: ProtoBuf.TypeAlias, context: VisitContext)

    fun visitEnumEntry(container: EnumEntryNode, proto: ProtoBuf.EnumEntry, context: VisitContext)

    fun visitType(container: TypeNode, proto: ProtoBuf.Type, context: VisitContext)

    fun getClassTable(): ClassTable

    fun getTypeTable(): TypeTable

    fun getNameResolver(): NameResolver

    fun getStringTable(): StringTable

    fun getPackageTable(): PackageTable

    fun getVersionRequirementTable(): VersionRequirementTable
}
