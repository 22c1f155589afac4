/*
 * Part of the Arad replacement (see Arad.java): JSON through Jackson.
 */
package com.jeremy.arad.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    public static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T node2pojo(JsonNode node, TypeReference<T> type) throws IOException {
        return mapper.readValue(mapper.treeAsTokens(node), type);
    }
}
