package sv.com.bitworks.bitworkshttp.helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a Date from the ASP.NET JSON form /Date(milliseconds)/, as JsonDateSerializer writes it.
 * An offset after the milliseconds, as in /Date(1400000000000-0600)/, is ignored because the
 * milliseconds are already UTC.
 */
public class JsonDateDeserializer implements JsonDeserializer<Date> {
    private static final Pattern FORMATO = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    @Override
    public Date deserialize(JsonElement json, Type tipo, JsonDeserializationContext context) throws JsonParseException {
        Matcher m = FORMATO.matcher(json.getAsString());
        if (!m.matches())
            throw new JsonParseException("Fecha no reconocida: " + json.getAsString());
        return new Date(Long.parseLong(m.group(1)));
    }
}
