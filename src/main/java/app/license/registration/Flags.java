/*
 * Declares integer bit-flag constants that implementing classes can share.
 */
package app.license.registration;

public interface Flags
{
	int FLAG_ONE = 1;
	int FLAG_TWO = 2;
	int FLAG_FOUR = 4;
	int FLAG_COMBINED = 12;
}
