/*
 * Holds one dockless shared vehicle's details for a trip leg and converts them to and from a data
 * stream. The value class compares and hashes every field. The nested coder writes the fields in a
 * fixed order and reads them back in that same order, so any change to one side must be mirrored
 * in the other. Only stream version 0 is accepted. Images go through the shared image serializer,
 * and the vehicle type goes through its own enum coder.
 */
package com.cytadex.data.tripplan.model.leg

import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import serialization.DataInput
import serialization.DataOutput
import serialization.EnumSerializer
import serialization.ObjectSerializer

class DocklessVehicleInfo(
    val type: DocklessVehicleInfo.Type,
    val operatorId: String,
    val operatorName: String,
    val serviceId: String?,
    val id: String,
    val name: String,
    val image: PersistentImage,
    val smallImage: PersistentImage,
    val mapIcon: PersistentImage,
    val fuelLevel: Int?,
    val batteryLevel: Int?,
    val numberOfHelmets: Int?,
    val numberOfSeats: Int?,
    val drivingRate: String?
) {

    /**
     * Equality covers all fourteen fields, including the three images, so two infos with the same
     * vehicle id still differ if any level or image changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocklessVehicleInfo) return false

        if (type != other.type) return false
        if (operatorId != other.operatorId) return false
        if (operatorName != other.operatorName) return false
        if (serviceId != other.serviceId) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (image != other.image) return false
        if (smallImage != other.smallImage) return false
        if (mapIcon != other.mapIcon) return false
        if (fuelLevel != other.fuelLevel) return false
        if (batteryLevel != other.batteryLevel) return false
        if (numberOfHelmets != other.numberOfHelmets) return false
        if (numberOfSeats != other.numberOfSeats) return false
        return drivingRate == other.drivingRate
    }

    /**
     * Combines field hashes in the same order as equals, each step being h*31 plus the next hash,
     * with 0 for a null field, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var h = type.hashCode()
        h = h * 31 + operatorId.hashCode()
        h = h * 31 + operatorName.hashCode()
        h = h * 31 + (serviceId?.hashCode() ?: 0)
        h = h * 31 + id.hashCode()
        h = h * 31 + name.hashCode()
        h = h * 31 + image.hashCode()
        h = h * 31 + smallImage.hashCode()
        h = h * 31 + mapIcon.hashCode()
        h = h * 31 + (fuelLevel?.hashCode() ?: 0)
        h = h * 31 + (batteryLevel?.hashCode() ?: 0)
        h = h * 31 + (numberOfHelmets?.hashCode() ?: 0)
        h = h * 31 + (numberOfSeats?.hashCode() ?: 0)
        h = h * 31 + (drivingRate?.hashCode() ?: 0)
        return h
    }

    override fun toString(): String {
        return "DocklessVehicleInfo(type=$type, operatorId=$operatorId, operatorName=$operatorName, serviceId=$serviceId, id=$id, name=$name, image=$image, smallImage=$smallImage, mapIcon=$mapIcon, fuelLevel=$fuelLevel, batteryLevel=$batteryLevel, numberOfHelmets=$numberOfHelmets, numberOfSeats=$numberOfSeats, drivingRate=$drivingRate)"
    }

    enum class Type {
        BIKE,
        ELECTRIC_BIKE,
        ELECTRIC_SCOOTER,
        KICK_SCOOTER,
        MOPED,
        CAR;

        /**
         * Serializes a vehicle type through EnumSerializer, and the coder below casts what it
         * reads back to Type.
         */
        class VehicleTypeCoder(c: Class<Type>, es: Array<Type>) :
            EnumSerializer<Type>(c, es)

        companion object {
            @JvmField
            val Coder = VehicleTypeCoder(Type::class.java, values())
        }
    }

    class DocklessVehicleInfoCoder(c: Class<DocklessVehicleInfo>) : ObjectSerializer<Any>(c) {
        /**
         * Only version 0 is understood, and read receives the version but never branches on it.
         */
        override fun isVersionSupported(version: Int): Boolean {
            return 0 == version
        }

        /**
         * Field order must match writeData exactly: type, operator id and name, service id, id,
         * name, three images, four flagged Ints, then driving rate.
         */
        override fun read(din: DataInput, version: Int): Any {
            // The enum coder returns Any, hence the cast, and a stream holding another object here
            // throws ClassCastException.
            val type = Type.Coder.read(din) as Type
            val operatorId = din.readNonNullString()
            val operatorName = din.readNonNullString()
            val serviceId = din.readString()
            val id = din.readNonNullString()
            val name = din.readNonNullString()
            val image = ImageSerializer.CODER.read(din) as PersistentImage
            val smallImage  = ImageSerializer.CODER.read(din) as PersistentImage
            val mapIcon  = ImageSerializer.CODER.read(din) as PersistentImage
            // A false flag means no Int was written, so nothing more is consumed and the field
            // becomes null.
            val fuelLevel = if (din.readBoolean()) din.readInt() else null
            val batteryLevel = if (din.readBoolean()) din.readInt() else null
            val numberOfHelmets = if (din.readBoolean()) din.readInt() else null
            val numberOfSeats = if (din.readBoolean()) din.readInt() else null
            val drivingRate = din.readString()
            return DocklessVehicleInfo(
                type,
                operatorId,
                operatorName,
                serviceId,
                id,
                name,
                image,
                smallImage,
                mapIcon,
                fuelLevel,
                batteryLevel,
                numberOfHelmets,
                numberOfSeats,
                drivingRate
            )
        }

        /**
         * obj must be a DocklessVehicleInfo, or the cast throws.
         */
        override fun writeData(obj: Any, dout: DataOutput) {
            val vehicleInfo = obj as DocklessVehicleInfo
            dout.writeNonNullObject(vehicleInfo.type, Type.Coder)
            dout.writeNonNullString(vehicleInfo.operatorId)
            dout.writeNonNullString(vehicleInfo.operatorName)
            // Nullable strings use writeString, which readString mirrors, while required ones use
            // the non-null variants.
            dout.writeString(vehicleInfo.serviceId)
            dout.writeNonNullString(vehicleInfo.id)
            dout.writeNonNullString(vehicleInfo.name)
            ImageSerializer.CODER.write(vehicleInfo.image, dout)
            ImageSerializer.CODER.write(vehicleInfo.smallImage, dout)
            ImageSerializer.CODER.write(vehicleInfo.mapIcon, dout)
            // Each optional Int is its presence flag, then the value when present, as read above.
            for (value in arrayOf(vehicleInfo.fuelLevel, vehicleInfo.batteryLevel, vehicleInfo.numberOfHelmets, vehicleInfo.numberOfSeats)) {
                // For fuelLevel 40 and batteryLevel null, this writes true, 40, false, then
                // continues with helmets.
                dout.writeBoolean(value != null)
                if (value != null) dout.writeInt(value)
            }
            dout.writeString(vehicleInfo.drivingRate)
        }
    }

    /**
     * The single shared coder instance used to read and write these infos.
     */
    companion object {
        @JvmField
        val coder = DocklessVehicleInfoCoder(DocklessVehicleInfo::class.java);
    }
}
