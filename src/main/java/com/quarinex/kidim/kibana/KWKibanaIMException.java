package com.quarinex.kidim.kibana;

public class KWKibanaIMException {
}
