/*
 * An event with no data; its type alone is what receivers react to.
 */
package com.eltetor.build.entities.event

class InspectRefreshEvent
