/*
 * JSON shape of the login reply: token, profile fields, department, roles and the user's projects,
 * all nullable; Constant.netProjects serves the projects to the list.
 */
package com.eltetor.build.entities.netbean

class NetLoginInfo(
    val token: String?,
    val name: String?,
    val mobile: String?,
    val email: String?,
    val dept: NetDept?,
    val role: List<NetRole>?,
    val projects: List<NetProject>?
)

class NetDept(val name: String?)

class NetRole(val name: String?)

class NetProject(val id: String?, val name: String?)
