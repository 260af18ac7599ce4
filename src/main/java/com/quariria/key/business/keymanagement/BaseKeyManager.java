/*
 * Empty base class; KeyValidator extends it without inheriting any members.
 */
package com.quariria.key.business.keymanagement;

public class BaseKeyManager {
}
