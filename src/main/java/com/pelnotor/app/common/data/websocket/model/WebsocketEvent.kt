/*
 * Declares an empty class with no members, so its instances carry no data.
 */
package com.pelnotor.app.common.data.websocket.model

class WebsocketEvent
