/*
 * GeoJSONFeature is a mutable holder for a feature's id, geometry, property map and creation time.
 * Every field stays null until its setter is called. getID supplies the id that the feature
 * interface requires, and the creation time is carried alongside without being part of that
 * interface.
 */
package au.com.melmeren.model.geo.json;

import java.util.Date;
import java.util.Map;

/**
 * Implementation of IGeoJSONFeature.
 */
public class GeoJSONFeature implements IGeoJSONFeature
{
    private String geoJSONId;

    private IGeoJSONGeometry geoJSONGeometry;

    private Map<String, Object> geoJSONProperties;

    private Date creationTime;

    public Date getCreationTime() {
        return creationTime;
    }

    public IGeoJSONGeometry getGeoJSONGeometry()
    {
        return geoJSONGeometry;
    }

    public Map<String, Object> getGeoJSONProperties()
    {
        return geoJSONProperties;
    }

    @Override
    public String getID()
    {
        return geoJSONId;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public void setGeoJSONGeometry(final IGeoJSONGeometry geoJSONGeometry)
    {
        this.geoJSONGeometry = geoJSONGeometry;
    }

    public void setGeoJSONProperties(final Map<String, Object> geoJSONProperties)
    {
        this.geoJSONProperties = geoJSONProperties;
    }

    public void setID(String geoJSONId)
    {
        this.geoJSONId = geoJSONId;
    }

}
