/*
 * Carries a url, optional params and an isNow flag; HomeActivity opens a non-empty url in
 * WebActivity.
 */
package com.eltetor.build.entities.event

class JumpEvent(val url: String, val params: String?, val isNow: Boolean)
