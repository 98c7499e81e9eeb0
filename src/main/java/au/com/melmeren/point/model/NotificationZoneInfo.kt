package au.com.melmeren.point.model

import com.squareup.moshi.JsonClass

import java.util.UUID

/**
 * Identifies a zone and carries its custom data.
 *
 * @param id The zone ID.
 * @param name The zone name.
 * @property customData Custom key value data of the zone.
 */
@JsonClass(generateAdapter = true)
class NotificationZoneInfo(val id: UUID, val name: String, val customData: Map<String, String>) {
    /**
     * Equality is by value over id, name and customData, so two infos for the same zone whose
     * custom data differ are not equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is NotificationZoneInfo && this.id == other.id && this.name == other.name && this.customData == other.customData
        }
    }

    /**
     * Hashes the same three fields that equals compares, so equal infos always produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result: Int = this.id.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.customData.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationZoneInfo(id=$id, name=$name, customData=$customData)"
    }
}
