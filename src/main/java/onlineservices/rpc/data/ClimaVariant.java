/*
 * Clima variants read from the rpc.climaVariant configuration key, with DEFAULT as fallback.
 */
package onlineservices.rpc.data;

public enum ClimaVariant
{
    DEFAULT, WINDOW_HEATING
}
