/*
 * JSON shapes for an inspection record: a project plus a value holding its problems. Every field
 * may be null, and a problem's fixed and projectId can be changed after parsing.
 */
package com.eltetor.build.entities.netbean

class NetInspectorRecord(val project: NetProject?, val value: NetRecordValue?)

class NetRecordValue(val problem: List<NetProblemBean>?)

class NetProblemBean(
    val id: String?,
    val order: String?,
    val content: String?,
    var fixed: Boolean?,
    var projectId: String?
)
