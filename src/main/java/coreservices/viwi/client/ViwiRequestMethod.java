/*
 * The kinds of ViWi operation that are reported back to client handlers.
 */
package coreservices.viwi.client;

public enum ViwiRequestMethod {
    GET, POST, SUBSCRIBE
}
