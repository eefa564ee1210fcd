package com.zentafen.gmwebview
