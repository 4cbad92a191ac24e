/*
 * Declares no members; it only implements m3.a_2.
 */
package credentials;

public final class CredentialsCallbacks implements m3.a_2 {
}
