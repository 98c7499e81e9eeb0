/*
 * Models a named geographic area with a geometry, display color, description, owning application
 * ID and accuracy level, and converts it to and from GeoJSON feature parts. The accessor-tagged
 * GeoJSON setters and getters map the geometry and a string-keyed property map onto the fields.
 * parseAccuracy turns a stored accuracy value back into the enum. Equality covers the inherited
 * identity plus every field.
 */
package au.com.melmeren.application.model.geo;

import sdk.internal.core.util.EqualityUtils;
import sdk.internal.core.util.Annotations;
import sdk.internal.core.model.IdentifiableEntity;
import sdk.internal.core.hash.HashUtils;

import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.model.geo.json.IGeoJSONFeature;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a Fence implementation consisting of a geographical area.
 */
public final class Fence extends IdentifiableEntity implements ISpatialObject, IGeoJSONFeature, Serializable {

   /**
    * Accuracy level of a fence.
    */
   public enum Accuracy {
      /**
       * Low accuracy.
       */
      Low(0),
      /**
       * High accuracy.
       */
      High(1);

      /**
       * Numeric level carried by each constant. For both constants it equals the ordinal that
       * parseAccuracy indexes by.
       */
      private int accuracy;

      Accuracy(int accuracy) {
         this.accuracy = accuracy;
      }

      public int getAccuracy() {
         return this.accuracy;
      }
   }

   private Geometry geometry;
   private String name;
   private String description;
   private String color;
   private String applicationId;
   private Accuracy accuracy;

   public Fence() {
   }


   /**
    * @param id   String with the unique identifier of the fence.
    */
   public Fence(String id) {
      super(id);

   }

   /**
    * Creates a new instance of this class.
    * @param name       String containing the name of the geographic area.
    * @param geometry   The geometry associated to the geographic area.
    */
   public Fence(String name, Geometry geometry) {
      // Sets no ID. Callers that need one use the single-argument constructor.
      this.name = name;
      this.geometry = geometry;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      }
      if (!(object instanceof Fence)) {
         return false;
      }
      // Fields are compared only once the inherited equality check passes.
      if (!super.equals(object)) {
         return false;
      }

      Fence fence = (Fence) object;

      if (color != null ? !color.equals(fence.color) : fence.color != null) {
         return false;
      }
      if (description != null ? !description.equals(fence.description) : fence.description != null) {
         return false;
      }
      if (geometry != null ? !EqualityUtils.areEqual(geometry, fence.geometry) : fence.geometry != null) {
         return false;
      }
      if (name != null ? !name.equals(fence.name) : fence.name != null) {
         return false;
      }
      if (applicationId != null ? !applicationId.equals(fence.applicationId) : fence.applicationId != null) {
         return false;
      }

      if (accuracy != null ? !accuracy.equals(fence.accuracy) : fence.accuracy != null) return false;


      return true;
   }

   public Accuracy getAccuracy() {
      return accuracy;
   }

   public void setAccuracy(Accuracy accuracy) {
      this.accuracy = accuracy;
   }

   public String getApplicationId() {
      return applicationId;
   }

   public void setApplicationId(String applicationId) {
      this.applicationId = applicationId;
   }

   public String getColor() {
      return color;
   }

   public void setColor(String color) {
      this.color = color;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }


   @Override
   public Geometry getGeometry() {
      return geometry;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Annotations.GeoJsonAccessor
   public void setGeoJSONGeometry(IGeoJSONGeometry geoJSONGeometry) {
         // Only Geometry instances can be stored, so an IGeoJSONGeometry that is not a Geometry
         // throws ClassCastException. Null clears the geometry.
         this.geometry  = (geoJSONGeometry == null)? null : (Geometry) geoJSONGeometry;
   }



   @Annotations.GeoJsonAccessor
   public void setGeoJSONProperties(Map<String, Object> properties) {
      // The map must be non-null, and each of the four text keys must hold a String or be absent.
      // An absent key sets its field to null, and any other type throws ClassCastException.
      this.color = (String) properties.get("color");
      this.name = (String) properties.get("name");
      this.description = (String) properties.get("description");
      this.applicationId = (String) properties.get("applicationId");
      // Accuracy is read as a constant name, so "High" gives High, or as a number used as an
      // ordinal, so "1" or 1 gives High. Other non-numeric text throws NumberFormatException, and
      // numbers outside 0..1 throw ArrayIndexOutOfBoundsException.
      this.accuracy = parseAccuracy(properties.get("accuracy"));
   }

   /**
    * Name matching is case-sensitive, so "high" misses both constants and falls through to the
    * numeric parse. An Accuracy object read back from getGeoJSONProperties matches by name, since
    * its toString is the constant name.
    */
   private static Accuracy parseAccuracy(Object value) {
      if (value == null) {
         return null;
      }
      String text = value.toString();
      for (Accuracy candidate : Accuracy.values()) {
         if (candidate.name().equals(text)) {
            return candidate;
         }
      }
      return Accuracy.values()[new Integer(text)];
   }


   @Annotations.GeoJsonAccessor
   public IGeoJSONGeometry getGeoJSONGeometry() {
      // Returns null when the geometry does not also implement IGeoJSONGeometry, so such a fence
      // writes no GeoJSON geometry.
      return (geometry instanceof IGeoJSONGeometry) ? (IGeoJSONGeometry) this.geometry : null;
   }


   @Annotations.GeoJsonAccessor
   public Map<String, Object> getGeoJSONProperties() {
      // Builds a new map on each call, so changing the map does not touch the fence. Accuracy goes
      // in as the enum itself, not as text, and parseAccuracy accepts that form when the map is
      // fed back.
      Map<String, Object> properties = new HashMap<String, Object>();
      properties.put("name", name);
      properties.put("description", description);
      properties.put("color", color);
      properties.put("applicationId", applicationId);
      properties.put("accuracy", accuracy);
      return properties;
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      // Accuracy is left out of the hash. Equal fences still get equal hashes, because equality
      // checks every field hashed here, so fences that differ only in accuracy share a hash but
      // are unequal.
      result = 31 * result + (geometry != null ? HashUtils.hashCodeOf(geometry) : 0);
      result = 31 * result + (name != null ? name.hashCode() : 0);
      result = 31 * result + (description != null ? description.hashCode() : 0);
      result = 31 * result + (color != null ? color.hashCode() : 0);
      result = 31 * result + (applicationId != null ? applicationId.hashCode() : 0);
      return result;
   }


   public void setGeometry(Geometry geometry) {
      this.geometry = geometry;
   }
}
