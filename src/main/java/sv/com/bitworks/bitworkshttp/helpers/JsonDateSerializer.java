package sv.com.bitworks.bitworkshttp.helpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a Date in the ASP.NET JSON form /Date(milliseconds)/, read back by JsonDateDeserializer.
 */
public class JsonDateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date fecha, Type tipo, JsonSerializationContext context) {
        return new JsonPrimitive("/Date(" + fecha.getTime() + ")/");
    }
}
